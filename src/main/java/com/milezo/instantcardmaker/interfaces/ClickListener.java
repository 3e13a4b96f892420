/*
 * Callback for a tap or a long press on a list item, given the view and its position.
 */
package com.milezo.instantcardmaker.interfaces;

import android.view.View;

public interface ClickListener{
void onClick(View view, int position);
void onLongClick(View view, int position);
}
