/*
 * Posts two notifications through Robolectric's NotificationManager. It then checks that
 * NotificationUtil.cancelNotification removes only the one with the id it is given.
 */
package com.drarerix.rollingsky.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {

    @Test
    public void cancelNotificationRemovesOnlyThatId() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(5001, new Notification());
        // A second notification with another id makes the size check of 1 meaningful: it shows the
        // cancel did not clear every notification.
        manager.notify(7, new Notification());

        NotificationUtil.cancelNotification(app, 5001);
        assertEquals(1, shadowOf(manager).size());
        assertNull(shadowOf(manager).getNotification(5001));
    }
}
