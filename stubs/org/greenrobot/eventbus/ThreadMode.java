/* Stand-in for EventBus's ThreadMode: MAIN delivers an event on the main thread. */
package org.greenrobot.eventbus;

public enum ThreadMode {
    MAIN
}
