package blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.blue.database.BlockdPeople;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.UnBlockdPeople;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import provider.DatabaseHelperProvider;

/** The block list's rules: exact, prefix and rang-once entries, and removal by number. */
@RunWith(RobolectricTestRunner.class)
public class BlockDatabaseTest {
    private DialerDatabaseHelper db;

    @Before
    public void setUp() {
        db = DatabaseHelperProvider.getHelper(RuntimeEnvironment.getApplication());
    }

    private static BlockdPeople people(String number, int type) {
        BlockdPeople p = new BlockdPeople();
        p.mNumber = number;
        p.mBlockType = type;
        return p;
    }

    @Test
    public void prefixAndExactEntriesOfTheSameDigitsAreKeptApart() {
        assertTrue(db.saveBlockdPeople(people("1900", 1)));
        assertFalse(db.isBlockdPeopleExist(people("1900", 0)));
        assertTrue(db.isBlockdPeopleExist(people("1900", 1)));
        assertTrue(db.saveBlockdPeople(people("1900", 0)));
        assertEquals(1, db.getDifferentBlockTypeList(1).size());
        assertEquals(1, db.getDifferentBlockTypeList(0).size());
        assertEquals(2, db.getBlockPeopleList().size());
    }

    @Test
    public void rangOnceEntryCountsAsAnExactNumber() {
        db.saveBlockdPeople(people("5550123", 2));
        // A number-only lookup (type 0, as the service and the call log ask) finds it.
        assertTrue(db.isBlockdPeopleExist(people("5550123", 0)));
        assertEquals("5550123", db.getDifferentBlockTypeList(2).get(0).mNumber);
    }

    @Test
    public void removalGoesByNumberForObjectsNeverSaved() {
        db.saveBlockdPeople(people("5550100", 0));
        db.saveBlockdPeople(people("5550100", 1));
        db.removeBlockPeople(people("5550100", 0));
        assertFalse(db.isBlockdPeopleExist(people("5550100", 0)));
        assertTrue("the prefix entry stays", db.isBlockdPeopleExist(people("5550100", 1)));

        UnBlockdPeople unblock = new UnBlockdPeople();
        unblock.mNumber = "5550199";
        db.saveUnBlockPeople(unblock);
        UnBlockdPeople sameNumber = new UnBlockdPeople();
        sameNumber.mNumber = "5550199";
        assertTrue(db.isUnBlockPeopleExist(sameNumber));
        db.removeUnBlockdPeople(sameNumber);
        assertTrue(db.getUnBlockPeopleList().isEmpty());
    }
}
