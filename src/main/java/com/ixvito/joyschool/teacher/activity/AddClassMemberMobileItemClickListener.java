/*
 * Opens AddClassMemberActivity for the tapped teacher row, with tag "teacher" and that teacher as
 * the "entity" extra. It uses request code 2, the same code AddClassMemberMobileLoadTask uses when
 * it opens that screen.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class AddClassMemberMobileItemClickListener
    implements AdapterView.OnItemClickListener
{
    final AddClassMemberMobileActivity activity;

    AddClassMemberMobileItemClickListener(AddClassMemberMobileActivity addclassmembermobileactivity)
    {
        activity = addclassmembermobileactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.intent = new Intent(activity, AddClassMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tag", "teacher");
        // Position i indexes activity.teachers, and each element must implement Serializable or
        // this cast throws.
        bundle.putSerializable("entity", (Serializable)activity.teachers.get(i));
        activity.intent.putExtras(bundle);
        activity.startActivityForResult(activity.intent, 2);
    }
}
