/*
 * Lists ClassInfo entries, each with a check icon, and formats the label according to type.
 * Selection is kept in two places: each entry's selected flag, which decides the icon on every
 * bind, and checkedMap, which maps a position to a classId. SelectClassClickListener updates both
 * when the image view is tapped.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.ClassInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 选择班级列表Adapter
 *
 */
public final class SelectClassAdapter extends ItemListAdapter {
    private String type;
    private Context context;
    private List items;
    /**
     * The map starts empty even when some entries arrive with selected already set; only taps add
     * or remove entries. Keys are the Integer positions at bind time.
     */
    public HashMap checkedMap;

    public SelectClassAdapter(Context context, List items, String type) {
        super(context, items);
        this.context = context;
        this.items = items;
        this.type = type;
        checkedMap = new HashMap();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder helper = ViewHolder.obtain(this.context, convertView, parent,
                R.layout.view_notice_select_class_item, position);

        ImageView imageView = (ImageView) helper.findView(R.id.image);
        ImageView isselectedView = (ImageView) helper.findView(R.id.isselected);

        TextView textView = (TextView) helper
                .findView(R.id.name);

        ClassInfo classEntity = (ClassInfo) items.get(position);

        String className = classEntity.className;
        String gradeName = classEntity.grade;
        // For type "1101": className "3" and grade "Grade 2" give "Class-3\nGrade 2"; the grade
        // "All Grade" is blanked, giving "Class-3\n". A type other than the two handled sets no
        // text.
        if (type.equals("1101")) {
            if (!className.contains("Class"))
                className = "Class-" + className;
            if (gradeName.equals("All Grade"))
                gradeName = "";
            textView.setText(className + "\n" + gradeName);
        } else if (type.equals("1100")) {
            if (!className.contains("班"))
                className = className + "班";
            if (gradeName.equals("跨年级")) {
                gradeName = "";
            }
            textView.setText(gradeName + className);
        }

        if (classEntity.selected) {
            isselectedView.setImageResource(R.drawable.icon_class_check_on);

        } else {
            isselectedView.setImageResource(R.drawable.icon_class_check);
        }

        imageView.setOnClickListener(new SelectClassClickListener(this, classEntity, isselectedView, position));

        return helper.rootView;
    }

}
