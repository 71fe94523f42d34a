package com.ixvito.joyschool.teacher.activity;

import android.widget.TextView;

/**
 * Caches a person row's name TextView so recycled rows skip findViewById.
 */
public final class PersonViewHolder
{
  TextView label;
}
