/*
 * Callback that receives a status code string together with the ServerConfig row it applies to.
 */
package com.ixvito.joyschool.teacher.adapter;

import com.ixvito.joyschool.teacher.model.ServerConfig;

public interface StatusChangeListener {

    void changeStatus(String status, ServerConfig item);
}
