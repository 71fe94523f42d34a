/*
 * List adapter for picking a class. It shows one row per ClassInfo plus an add row at the end, and
 * declares two view types so the list only recycles a row into a row of the same kind. Class rows
 * get a label formatted by classMode and a selection tag shown only on the row whose classId
 * equals selectedId. The add row shows an add icon on the same layout.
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

import java.util.List;

public final class JoinClassAdapter2 extends ItemListAdapter {

    private final int TYPE_ITEM = 0;
    private final int TYPE_ADD = 1;
    private Context context;
    private List items;
    private String classMode;
    /**
     * 0 means nothing is selected: getView marks no row while it is 0, even a class whose classId
     * is 0.
     */
    public int selectedId = 0;

    public JoinClassAdapter2(Context cxt, List alist, String mode) {
        super(cxt, alist);
        context = cxt;
        items = alist;
        classMode = mode;
    }

    // one extra row at the end for the "add" entry
    @Override
    public final int getCount() {
        return this.items.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the position equal to items.size() is the add row; with 3 classes, positions 0 to 2
        // are classes and 3 is add.
        return position == this.items.size() ? this.TYPE_ADD : this.TYPE_ITEM;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h = ViewHolder.obtain(context, convertView, parent,
                R.layout.view_setting_join_class_item, position);
        ImageView img = (ImageView) h.findView(R.id.image);
        TextView name = (TextView) h.findView(R.id.name);
        TextView select = (TextView) h.findView(R.id.tag);
        int type = getItemViewType(position);

        switch (type) {
            case 0: {
                img.setImageResource(R.drawable.bg_class_potrail);

                ClassInfo member = (ClassInfo) this.items.get(position);
                String class_name = member.className;
                String grade_name = member.grade;
                // "1101" English, "1100" Chinese
                if (classMode.equals("1101")) {
                    // English labels: a name 3A becomes Class-3A, a name already containing Class
                    // is kept as is, and the grade goes on a second line unless it is All Grade.
                    if (!class_name.contains("Class")) {
                        class_name = "Class" + "-" + class_name;
                    }
                    if (grade_name.equals("All Grade")) {
                        grade_name = "";
                    }
                    name.setText(class_name + "\n" + grade_name);
                } else if (classMode.equals("1100")) {
                    // Chinese labels: the 班 suffix is added when it is missing, and the grade is
                    // placed before the name on one line.
                    if(!class_name.contains("班")) {
                        class_name = class_name + "班";
                    }
                    if(grade_name.equals("跨年级")) {
                        grade_name = "";
                    }
                    name.setText(grade_name + class_name);
                }

                if (this.selectedId != 0 && member.classId == this.selectedId) {
                    select.setText("已选择");
                    select.setVisibility(View.VISIBLE);
                } else {
                    select.setText("");
                    select.setVisibility(View.GONE);
                }
                break;
            }
            case 1: {
                img.setImageResource(R.drawable.btn_add_album);
                break;
            }
            default: {
                break;
            }
        }
        return h.rootView;
    }
}
