package event;

/** Posted on the EventBus when conversations were moved to the blocker box; the block list screen reloads. */
public class SmsBlockListChangedEvent {
}
