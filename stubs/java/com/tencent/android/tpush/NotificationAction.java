// Stand-in for the Tencent push SDK (com.tencent.android.tpush, XG/TPNS): a plain stand-in that
// lets the code run. What happened to a shown notification.
package com.tencent.android.tpush;

public enum NotificationAction {
    clicked(1),
    delete(2);

    private final int type;

    NotificationAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
