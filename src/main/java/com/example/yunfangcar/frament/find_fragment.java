/*
 * Inflates the find page once and returns that same view on every later onCreateView. From API 21
 * it makes guide_view visible at the top. onDestroyView detaches the kept view from its parent so
 * that it can be returned to a new container.
 */
package com.example.yunfangcar.frament;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yunfangcar.R;

//发现
public class find_fragment extends Fragment {
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root != null) {
            return root;
        }
        root = inflater.inflate(R.layout.fragment_find, null);
        View status_bar = root.findViewById(R.id.guide_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            status_bar.setVisibility(View.VISIBLE);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Any exception here is ignored, including the NullPointerException raised when the view
        // has no parent.
        try {
            if (root != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        } catch (Exception e) {
        }
        super.onDestroyView();
    }
}
