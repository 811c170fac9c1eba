/*
 * Checks that home's shortcut button leads to the shortcut menu, that the menu's RecyclerView
 * shows the car's five shortcut titles in a fixed order, and that the service appointment entry
 * opens SelectProcessActivity. Both rules are fields, so a backend and a Phone are set up for each
 * test.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.localfunctionare.activity.serviceappointment.SelectProcessActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;

/** Home's shortcut menu lists the car's shortcuts in their order, and a chosen one opens. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutMenuTest {

    @Rule
    public final BackendRule backend = new BackendRule();
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void theCarsShortcutsAreListedAndTheChosenOneOpens() {
        HomeActivity home = phone.logInToHome();
        home.findViewById(R.id.toolbar_home_shortcut).performClick();
        ShortcutMenuActivity menu = phone.open(ShortcutMenuActivity.class);

        RecyclerView list = menu.findViewById(R.id.recycle_view);
        List<String> titles = new ArrayList<>();
        // getChildCount counts the item views attached to the list, not the adapter's items, so
        // all five must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(Arrays.asList(menu.getString(R.string.sc_guest_driver_monitor), menu.getString(R.string.sc_driving_history),
                menu.getString(R.string.sgt_driving_data), menu.getString(R.string.sgt_warning_history),
                menu.getString(R.string.sc_service_appointment)), titles);

        // The click goes to the view whose id is service_appointment, found anywhere in the menu's
        // layout.
        menu.findViewById(R.id.service_appointment).performClick();
        phone.open(SelectProcessActivity.class);
    }
}
