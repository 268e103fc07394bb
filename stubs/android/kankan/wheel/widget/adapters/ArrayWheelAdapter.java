// Stand-in for the android-wheel library: shows an array's items in a WheelView, null items as "".
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            // The text size is 16 in this stub, while the library's wheel text adapters default to
            // 24.
            text.setTextSize(16);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(Color.LTGRAY));
            text.setBackgroundDrawable(background);
        }
        text.setText(items[position] == null ? "" : items[position].toString());
        return text;
    }
}
