/*
 * Inflates fragment_reading once and returns the same view on each later onCreateView.
 * onDestroyView first removes it from its parent, because a view that still has a parent cannot be
 * added to another container. Exceptions there, such as one from a null parent, are swallowed.
 */
package com.example.yunfangcar.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yunfangcar.R;

/**
 * 车型详情的常见问题fragment
 */
public class reading_fragment extends Fragment {
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root != null) {
            return root;
        }
        root = inflater.inflate(R.layout.fragment_reading, null);
        return root;
    }

    @Override
    public void onDestroyView() {
        try {
            if (root != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        } catch (Exception e) {
        }
        super.onDestroyView();
    }
}
