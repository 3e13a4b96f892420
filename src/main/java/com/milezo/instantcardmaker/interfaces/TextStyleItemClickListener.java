/*
 * Callback that TextStylingAdapter calls with the tapped item's TextStylingModel, as an Object,
 * and its position.
 */
package com.milezo.instantcardmaker.interfaces;

public interface TextStyleItemClickListener {
    void onItemClick(Object object, int position);
}
