package caller.id.phone.number.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void layoutInflatesThroughGeneratedR() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.msg_loading_view, null);
        assertEquals(R.id.msg_loading_layout, root.getId());
        assertTrue(root.findViewById(R.id.msg_loading_text) instanceof TextView);
    }
}
