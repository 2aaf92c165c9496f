/*
 * List adapter for departments. Each row is inflated fresh and gets a 24 dp bitmap holding a
 * filled circle, coloured by whether the department is available. The row also shows the
 * department name with HTML entities unescaped.
 */
package chat.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import com.obtarix.routemap.R;

import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;

import app.chat.ChatFlags;

public final class DepartmentAdapter extends BaseAdapter {
    /**
     * Must be set before use; getCount and getView read it with no null check.
     */
    public ArrayList departments;
    /**
     * Used here only to obtain the layout inflater service.
     */
    public FragmentActivity context;

    /**
     * Converts dp to pixels with the system display density, truncating the result; at density
     * 2.75, 24 dp gives 66 px.
     */
    public static int dpToPx(int i) {
        return (int) (i * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public final int getCount() {
        return this.departments.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.departments.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // The convertView argument is ignored and a new row is inflated on each call, with no
        // parent, so the parent's layout params are not applied.
        View inflate = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chat_department_item, (ViewGroup) null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.mImage_dept_status);
        TextView textView = (TextView) inflate.findViewById(R.id.mText_dept_name);
        textView.setTypeface(ChatFlags.typeface);
        Department department = (Department) this.departments.get(position);
        // At density 2 the bitmap is 48 px square, and the circle drawn below has centre (24, 24)
        // and radius 20 px, leaving a 4 px margin.
        Bitmap createBitmap = Bitmap.createBitmap(dpToPx(24), dpToPx(24), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setStrokeWidth(10.0f);
        paint.setStyle(Paint.Style.FILL);
        if (department.isAvailable()) {
            paint.setColor(com.zoho.livechat.android.utils.m.g(imageView.getContext(), R.attr.chat_department_online));
        } else {
            paint.setColor(com.zoho.livechat.android.utils.m.g(imageView.getContext(), R.attr.chat_department_offline));
        }
        canvas.drawCircle(dpToPx(12), dpToPx(12), dpToPx(10), paint);
        imageView.setImageBitmap(createBitmap);
        String unescapeHtml = LiveChatUtil.unescapeHtml(department.getName());
        // Falls back to the raw name when unescaping returns null.
        if (unescapeHtml != null) {
            textView.setText(unescapeHtml);
            return inflate;
        }
        textView.setText(department.getName());
        return inflate;
    }
}
