/*
 * Decides when to show an announcement dialog for a NotificationData and what its button does.
 * showIfDue asks AnnouncementDao when the id was last shown, records the showing and then calls
 * showDialog. The dialog's click listener calls performAction, which either opens the funds screen
 * or passes the target to HomeActivityHelper as a deep link.
 */
package com.dalterix.solvador.notification;

import android.content.DialogInterface;

import com.dalterix.solvador.activity.HomeActivity;
import com.dalterix.solvador.utility.HomeActivityHelper;
import com.solvador.core.dao.AnnouncementDao;
import com.solvador.core.display.AppUtils;
import com.solvador.core.display.DialogUtils;

import java.util.GregorianCalendar;

public class NotificationHelper {

    /**
     * @param activity
     * @param data
     * <p>
     * Shows the notification dialog if it was never shown or, for repeating notifications, is due again
     */
    public static void showIfDue(HomeActivity activity, NotificationData data) {

        // An id of 0 or a missing title or message means nothing is shown or recorded.
        if (data.getId() == 0 || data.getTitle() == null || data.getMessage() == null) {
            return;
        }

        AnnouncementDao announcementDao = new AnnouncementDao();

        long lastShownTimestamp = announcementDao.getLastShown(activity.getApplicationContext(), data.getId());

        // A stored value of 0 is read as never shown. recordShown handles the first showing and
        // updateLastShown handles repeats, and both run before the dialog appears.
        if (lastShownTimestamp == 0L) {
            announcementDao.recordShown(activity.getApplicationContext(), data.getId());
            showDialog(activity, data);
        } else {
            if (data.getRepeat() == 1) {
                // For example, with frequency 7 the dialog becomes due once the current time
                // reaches the last shown time plus daysToMillis(7).
                long dueTimestamp = lastShownTimestamp + AppUtils.daysToMillis(data.getFrequency());

                long rightNow = (new GregorianCalendar()).getTimeInMillis();

                if (rightNow >= dueTimestamp) {
                    announcementDao.updateLastShown(activity.getApplicationContext(), data.getId());
                    showDialog(activity, data);
                }
            }
        }
    }

    public static void showDialog(final HomeActivity activity, final NotificationData data) {

        String actionText = data.getActionText();

        // performAction calls equalsIgnoreCase on the target, so when there is no target the
        // action text is passed as null.
        if (data.getActionTarget() == null) {
            actionText = null;
        }

        DialogUtils.createMessageDialog(activity, data.getTitle(), data.getMessage(), actionText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                performAction(activity, data);
            }
        }).show();
    }

    public static void performAction(HomeActivity activity, NotificationData data) {

        String actionTarget = data.getActionTarget();

        HomeActivityHelper helper = new HomeActivityHelper();

        // The match ignores case, so ALL_ITEMS also opens the funds fragment.
        if (actionTarget.equalsIgnoreCase("all_items")) {
            helper.showFundsFragment(activity, false);
        } else {
            HomeActivityHelper.handleDeepLink(activity, actionTarget, data.getExtraData());
        }
    }
}
