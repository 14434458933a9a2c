// Stand-in for appupdate's OnButtonClickListener (com.azhon.appupdate.listener.OnButtonClickListener).
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {
    int UPDATE = 0;
    int CANCEL = 1;

    void onButtonClick(int id);
}
