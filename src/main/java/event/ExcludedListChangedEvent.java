package event;

/** Posted on the EventBus when the excluded list (whitelist) changed; the excluded list screen reloads. */
public class ExcludedListChangedEvent {
}
