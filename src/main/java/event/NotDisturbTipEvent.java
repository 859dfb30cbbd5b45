package event;

/** Posted on the EventBus when the do-not-disturb settings screen closes; the block hub refreshes its on/off tip. */
public class NotDisturbTipEvent {
}
