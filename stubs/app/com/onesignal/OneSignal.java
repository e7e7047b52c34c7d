// Plain stand-in for the OneSignal push service (its SDK is not served here): it takes the calls
// MainActivity makes and sends no notification.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
  private OneSignal() {
  }

  public static void initWithContext(Context context) {
  }

  public static void setAppId(String appId) {
  }

  /**
   * No permission prompt appears here, unlike OneSignal's own call.
   */
  public static void promptForPushNotifications() {
  }
}
