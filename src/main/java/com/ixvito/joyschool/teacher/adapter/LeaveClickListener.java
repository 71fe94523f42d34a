/*
 * Click handler that RollcallAddAdapter sets on a roll-call row's leave button; it reports status
 * code 3201 for that row's item through the adapter's listener field.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.view.View;

import com.ixvito.joyschool.teacher.model.ServerConfig;

final class LeaveClickListener implements View.OnClickListener {

    final RollcallAddAdapter adapter;
    private final ServerConfig item;

    LeaveClickListener(RollcallAddAdapter adapter, ServerConfig m) {
        this.adapter = adapter;
        item = m;
    }

    @Override
    public final void onClick(View arg0) {
        adapter.listener.changeStatus("3201", this.item);
    }

}
