package event;

import com.android.blue.database.BlockdPeople;

/** Posted on the EventBus when the user removes a row from the block list. */
public class BlockPeopleEvent {
    private BlockdPeople people;

    public BlockdPeople getPeople() {
        return people;
    }

    public void setPeople(BlockdPeople people) {
        this.people = people;
    }
}
