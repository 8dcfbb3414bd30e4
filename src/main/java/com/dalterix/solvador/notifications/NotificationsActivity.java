/*
 * Lists the notifications that NotificationAccess returns in a two-line row layout. The first line
 * is each ExpiringEntry's key, and the second is its value followed by its formatted expiresAt on
 * a new line. The list is read once, when the screen is created.
 */
package com.dalterix.solvador.notifications;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvador.core.dao.NotificationAccess;
import com.solvador.core.display.AppUtils;
import com.solvador.core.model.ExpiringEntry;
import com.solvador.covermore.R;
import com.solvador.sync.ui.SyncActivity;

/**
 * The stored history of push notifications, newest first: title, text and the time received.
 */
public class NotificationsActivity extends SyncActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView list = (ListView) findViewById(R.id.notifications_list);
        // The list shows notifications_empty instead of rows whenever the adapter has no items.
        list.setEmptyView(findViewById(R.id.notifications_empty));
        list.setAdapter(new ArrayAdapter<ExpiringEntry>(this, android.R.layout.simple_list_item_2, android.R.id.text1,
                new NotificationAccess().getNotifications(this)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and writes the item's toString into
                // text1; both lines are overwritten below, so that default text is never seen.
                View row = super.getView(position, convertView, parent);
                ExpiringEntry notification = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(notification.getKey());
                ((TextView) row.findViewById(android.R.id.text2)).setText(notification.getValue()
                        + "\n" + AppUtils.formatTimestampDate(notification.getExpiresAt()));
                return row;
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
