package com.android.blue.event;

/** Posted on the event bus when the message stores changed under the open lists. */
public class DataChangedEvent {
}
