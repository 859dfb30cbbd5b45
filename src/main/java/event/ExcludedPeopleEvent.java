package event;

import com.android.blue.database.UnBlockdPeople;

/** Posted on the EventBus when the user confirms removing a row from the excluded list. */
public class ExcludedPeopleEvent {
    private UnBlockdPeople people;

    public UnBlockdPeople getPeople() {
        return people;
    }

    public void setPeople(UnBlockdPeople people) {
        this.people = people;
    }
}
