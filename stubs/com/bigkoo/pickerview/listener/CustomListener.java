// Stand-in for PickerView 3.x CustomListener (com.bigkoo.pickerview.listener): lets the caller wire its own picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
