/*
 * Tests the bottom navigation helper setupWithNavController from ktx and the route helpers of
 * ContactScreen. The helper is expected to create one NavHostFragment per navigation graph, tagged
 * "bottomNavigation#<index>", and to report the selected tab's controller through the value it
 * returns. Both tests build their layout in code around a FrameLayout with a generated id, which
 * holds the fragments. The first test follows tab switching, back and reselection through that
 * value. The second builds a graph from route strings and reads the arguments back from the back
 * stack entry.
 */
package com.brinorel.robotmobile

import android.content.Intent
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.android.featurekt.model.ContactScreen
import com.brinorel.robotmobile.ktx.nav
import com.brinorel.robotmobile.ktx.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * A bare destination: a plain View is enough for Navigation to show the fragment.
     */
    class TabFragment : Fragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, state: android.os.Bundle?) =
            View(requireContext())
    }

    /**
     * Field initializers run for each test instance, so each test gets a fresh activity and
     * container id.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val containerId = View.generateViewId()

    /**
     * The container fills the remaining height (width -1 for match_parent, height 0 with weight
     * 1), and the optional bottom view sits below it.
     */
    private fun layout(bottom: View? = null): FrameLayout {
        val container = FrameLayout(activity).apply { id = containerId }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(container, LinearLayout.LayoutParams(-1, 0, 1f))
            bottom?.let { addView(it) }
        })
        return container
    }

    /**
     * The tag must match the format the helper gives each tab's host.
     */
    private fun tab(index: Int) = activity.supportFragmentManager.findFragmentByTag("bottomNavigation#$index") as NavHostFragment

    @Test
    fun bottomNavigationSwitchesTabsReselectsAndGoesBack() {
        // BottomNavigationView needs a MaterialComponents theme, so one is wrapped around the
        // activity.
        val bar = BottomNavigationView(ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light))
        bar.menu.add(Menu.NONE, R.id.nav_tab_a, 0, "A")
        bar.menu.add(Menu.NONE, R.id.nav_tab_b, 1, "B")
        layout(bar)
        // Index 0 of the graph list is the first tab. The returned holder's value is the
        // controller of the selected tab.
        val selected = bar.setupWithNavController(listOf(R.xml.nav_tab_a, R.xml.nav_tab_b),
            activity.supportFragmentManager, containerId, Intent())
        Host.idle()
        assertEquals(R.id.nav_tab_a, selected.value!!.graph.id)
        // Only the selected tab's host is shown; the others stay hidden.
        assertTrue(tab(1).isHidden)

        bar.selectedItemId = R.id.nav_tab_b
        Host.idle()
        assertFalse(tab(1).isHidden)
        assertEquals(R.id.nav_tab_b, selected.value!!.graph.id)

        // Back from the second tab returns to the first tab and hides the second again.
        activity.onBackPressedDispatcher.onBackPressed()
        Host.idle()
        assertEquals(R.id.nav_tab_a, bar.selectedItemId)
        assertTrue(tab(1).isHidden)

        val controller: NavController = selected.value!!
        // Moves the first tab off its start destination so that reselecting it can be checked.
        controller.navigate(R.id.tab_a_detail)
        Host.idle()
        bar.selectedItemId = R.id.nav_tab_a
        Host.idle()
        // Reselecting the current tab is expected to pop its stack back to the start destination.
        assertEquals(R.id.tab_a_start, controller.currentDestination!!.id)
        // nav() on the host's primary navigation fragment must give the same controller the holder
        // reports.
        assertSame(controller, tab(0).childFragmentManager.primaryNavigationFragment!!.nav())
    }

    @Test
    fun contactDetailRouteReadsBackItsArguments() {
        layout()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(containerId, host).commitNow()
        val controller = host.navController
        // Only pageType is declared, as IntType, so it parses back as an Int while the other
        // argument stays a String; the test expects Pair("7", 2) from generateRoute(7, 2).
        controller.graph = controller.createGraph(startDestination = ContactScreen.ContactHomeScreen.route) {
            fragment<TabFragment>(ContactScreen.ContactHomeScreen.route)
            fragment<TabFragment>(ContactScreen.ContactDetailScreen.route) {
                argument("pageType") { type = NavType.IntType }
            }
        }
        controller.navigate(ContactScreen.ContactDetailScreen.generateRoute(7, 2))
        Host.idle()
        assertEquals(Pair("7", 2), ContactScreen.ContactDetailScreen.getArgument(controller.currentBackStackEntry!!))
    }
}
