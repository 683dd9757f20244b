package com.brinorel.robotmobile.ktx

import android.content.Intent
import android.util.Log
import android.util.SparseArray
import androidx.core.util.forEach
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.brinorel.baselib.R
import com.google.android.material.bottomnavigation.BottomNavigationView

private const val TAG = "NavigationExtensions"

/**
 * 为 BottomNavigationView 的每个导航图创建 NavHostFragment，并在选中 item 时切换对应的 Fragment
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
): LiveData<NavController> {

    // Map of tags ，对应底部每个 tab 对应的 Fragment
    // 通过 graphId 作为 key 取出对应的 tag ，然后找到该 Fragment 做相应 show、hide 处理。
    val graphIdToTagMap = SparseArray<String>()
    // Result. Mutable live data with the selected controlled
    // 添加一个 LiveData 对象。
    val selectedNavController = MutableLiveData<NavController>()

    // First create a NavHostFragment for each NavGraph ID
    // 遍历传进来的 navGraphIds，每一个 itemId 对应一个 Fragment，每一个 Fragment 包含各自的 NavGraph。
    // 选中的 Fragment 被 attach，其余的被 hide。
    var firstFragmentGraphId = 0

    // Each index gets its own tag and NavHostFragment. Menu item ids must equal the graph ids,
    // because selection is matched by comparing selectedItemId with graphId.
    navGraphIds.forEachIndexed { index, navGraphId ->
        val fragmentTag = getFragmentTag(index)

        // Find or create the Navigation host fragment
        // 为每一个 itemId 对应的 Fragment 都设置 tag ，即 "bottomNavigation#" + index ，见 getFragmentTag
        val navHostFragment = obtainNavHostFragment(
            fragmentManager,
            fragmentTag,
            navGraphId,
            containerId
        )

        // Obtain its id
        val graphId = navHostFragment.navController.graph.id

        // The first graph is the fixed start tab. Every other tab is shown on a back stack entry
        // above it.
        if (index == 0) {
            firstFragmentGraphId = graphId
        }

        // Save to the map
        // 以 graphId 为 key,fragmentTag 为 value ，保存到 SparseArray 中。
        graphIdToTagMap.put(graphId, fragmentTag)

        Log.d(TAG, "com.brinorel.robotmobile.ktx.setupWithNavController: $selectedItemId and $graphId")
        Log.d(TAG, "com.brinorel.robotmobile.ktx.setupWithNavController: $fragmentTag and $graphId")

        // Attach or detach nav host fragment depending on whether it's the selected item.
        // menu 中 item 的 id 要与导航图的 id 一致，这里才能匹配上
        if (selectedItemId == graphId) {
            // Attach navigation host fragment and make it primary
            selectedNavController.value = navHostFragment.navController
            // Only the first tab can become the primary navigation fragment at setup, so it is the
            // one that receives back presses.
            attachNavHostFragment(fragmentManager, navHostFragment, index == 0)
        } else {
            // Hiding instead of removing keeps each tab's views and NavController state alive
            // across switches.
            detachNavHostFragment(fragmentManager, navHostFragment)
        }
    }

    // Now connect selecting an item with swapping Fragments
    //这几个 String 字符串就是 BottomNavigationView item 对应的 NavHostFragment 的 tag
    var selectedItemTag = graphIdToTagMap[selectedItemId]
    val firstFragmentTag = graphIdToTagMap[firstFragmentGraphId]
    // Read by the back stack listener to decide whether the bar must return to the first item.
    var isOnFirstFragment = selectedItemTag == firstFragmentTag
    // When a navigation item is selected
    // 为每个item注册具体点击回调。
    setOnNavigationItemSelectedListener {
        // Don't do anything if the state is state has already saved and  the fragmentManager can't
        // perform() transactions.
        if (fragmentManager.isStateSaved) {
            Log.d(
                TAG,
                "com.brinorel.robotmobile.ktx.setupWithNavController: isStateSaved "
            )
            // Transactions after state is saved would throw. Returning false leaves the previous
            // item selected.
            return@setOnNavigationItemSelectedListener false
        } else {
            //通过 itemId 取出对应 Fragment 的 tag
            val newlySelectedItemTag = graphIdToTagMap[it.itemId]
            // Popping the entry named firstFragmentTag inclusively undoes any earlier tab switch.
            // The first tab is visible again before the new tab is shown over it.
            if (selectedItemTag != newlySelectedItemTag) {
                // Pop everything above the first fragment (the "fixed start destination")
                //切换前可能已经通过 NavController 多次跳页，这里先退栈
                fragmentManager.popBackStack(
                    firstFragmentTag,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                // All tags were created during setup, so this finds a NavHostFragment. An itemId
                // missing from the map gives a null tag and the cast throws.
                val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag)

                val navHostFragment = selectedFragment as NavHostFragment

                Log.d(
                    TAG,
                    "com.brinorel.robotmobile.ktx.setupWithNavController: $firstFragmentTag and $newlySelectedItemTag"
                )

                // Exclude the first fragment tag because it's always in the back stack.
                if (firstFragmentTag != newlySelectedItemTag) {
                    // Add fragment to back stack
                    //添加 FragmentTransaction 事务时，设置过渡动画，调用 show ，隐藏第一个 Fragment ，
                    // setPrimaryNavigationFragment ，addToBackStack ，保存返回栈。
                    fragmentManager.beginTransaction()
                        .setCustomAnimations(
                            R.anim.nav_default_enter_anim,
                            R.anim.nav_default_exit_anim,
                            R.anim.nav_default_pop_enter_anim,
                            R.anim.nav_default_pop_exit_anim
                        )
                        .show(selectedFragment)
                        .setPrimaryNavigationFragment(selectedFragment)
                        .apply {
                            // Hide the first fragment
                            graphIdToTagMap.forEach { key, value ->
                                if (value != newlySelectedItemTag) {
                                    // Only the first tab is ever hidden here. Other tabs were
                                    // already hidden by the pop above.
                                    val firstFragment = fragmentManager.findFragmentByTag(firstFragmentTag)
                                    hide(firstFragment!!)
                                }
                            }
                        }
                        .addToBackStack(firstFragmentTag)
                        .setReorderingAllowed(true)
                        .commit()
                    // The entry is named firstFragmentTag, which lets the pop above and
                    // isOnBackStack find it.
                    Log.d(
                        TAG,
                        "com.brinorel.robotmobile.ktx.setupWithNavController: $firstFragmentTag"
                    )
                }
                selectedItemTag = newlySelectedItemTag
                // Kept in sync so the back stack listener sees the current tab.
                isOnFirstFragment = selectedItemTag == firstFragmentTag

                // Update live data with the selected graph
                //切换 Fragment 后，更新当前 LiveData 值，驱动外部 Observer 的 onChanged 回调。
                selectedNavController.value = navHostFragment.navController
                true
            } else {
                false
            }
        }
    }

    // 再次点击已选中的 item 时的处理
    setupItemReselected(this, graphIdToTagMap, fragmentManager)

    // 处理 intent 中的深层链接
    setupDeepLinks(this, navGraphIds, fragmentManager, containerId, intent)

    // Finally, ensure that we update our BottomNavigationView when the back stack changes 添加返回栈变化监听器，做出相应的处理。
    fragmentManager.addOnBackStackChangedListener {
        // Back was pressed off a non-first tab and its entry is gone. Selecting the first item
        // runs the selection listener, which updates the tag and flag.
        if (!isOnFirstFragment && !fragmentManager.isOnBackStack(firstFragmentTag)) {
            selectedItemId = firstFragmentGraphId
        }

        // Reset the graph if the current destination is not valid. Happens when the back stack is popped after using the back button.
        selectedNavController.value?.let { controller ->
            // Reset the graph if the currentDestination is null 重置当前目的地图
            if (controller.currentDestination == null) {
                // Navigating to the graph id reloads the graph's start destination.
                controller.navigate(controller.graph.id)
            }
        }
    }

    return selectedNavController
}

/**
 * Runs after the listeners are set, so a deep link that changes selectedItemId swaps fragments
 * through the selection listener.
 */
private fun setupDeepLinks(
    navigationBarView: BottomNavigationView,
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
) {
    // The tags match those used during setup, so this finds the existing fragments rather than
    // adding new ones.
    navGraphIds.forEachIndexed { index, navGraphId ->
        val fragmentTag = getFragmentTag(index)

        // Find or create the Navigation host fragment
        val navHostFragment = obtainNavHostFragment(
            fragmentManager,
            fragmentTag,
            navGraphId,
            containerId
        )

        // Handle Intent
        if (navHostFragment.navController.handleDeepLink(intent)
            && navigationBarView.selectedItemId != navHostFragment.navController.graph.id
        ) {
            navigationBarView.selectedItemId = navHostFragment.navController.graph.id
        }
    }
}

/**
 * 再次点击选中的tab时，返回该tab导航图的起始页面
 */
private fun setupItemReselected(
    bottomNavigationView: BottomNavigationView,
    graphIdToTagMap: SparseArray<String>,
    fragmentManager: FragmentManager
) {
    // Reselecting a tab pops that tab's graph back to its start destination. The start destination
    // itself stays.
    bottomNavigationView.setOnNavigationItemReselectedListener {
        val newlySelectedItemTag = graphIdToTagMap[it.itemId]
        val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
        val navController = selectedFragment.navController
        navController.popBackStack(
            navController.graph.startDestinationId,
            false
        )
    }
}

private fun detachNavHostFragment(
    fragmentManager: FragmentManager,
    navHostFragment: NavHostFragment
) {
    fragmentManager.beginTransaction()
        .hide(navHostFragment)
        .commitNow()
}

private fun attachNavHostFragment(
    fragmentManager: FragmentManager,
    navHostFragment: NavHostFragment,
    isPrimaryNavFragment: Boolean
) {
    Log.d(
        TAG,
        "com.brinorel.robotmobile.ktx.attachNavHostFragment: "
    )
    fragmentManager.beginTransaction()
        .attach(navHostFragment)
        .apply {
            if (isPrimaryNavFragment) {
                setPrimaryNavigationFragment(navHostFragment)
            }
        }
        .commitNow()
}

private fun obtainNavHostFragment(
    fragmentManager: FragmentManager,
    fragmentTag: String,
    navGraphId: Int,
    containerId: Int
): NavHostFragment {
    // 先按 tag 查找，如果存在直接返回,否则 新建。
    // If the Nav Host fragment exists, return it
    val existingFragment = fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?
    existingFragment?.let { return it }
    Log.d(
        TAG,
        "com.brinorel.robotmobile.ktx.obtainNavHostFragment existingFragment : ${existingFragment} "
    )

    // Otherwise, create it and return it.
    //子Fragment控制器，添加标签
    val navHostFragment = NavHostFragment.create(navGraphId)

    // commitNow makes the fragment findable by tag and its navController usable before this
    // returns.
    fragmentManager.beginTransaction()
        .add(containerId, navHostFragment, fragmentTag)
        .commitNow()
    return navHostFragment
}

/**
 * Scans entries by name. An empty back stack gives false.
 */
private fun FragmentManager.isOnBackStack(backStackName: String): Boolean {
    val backStackCount = backStackEntryCount
    for (index in 0 until backStackCount) {
        if (getBackStackEntryAt(index).name == backStackName) {
            return true
        }
    }
    return false
}

/**
 * Tags depend only on position. Reordering navGraphIds would bind restored fragments to different
 * tabs.
 */
private fun getFragmentTag(index: Int) = "bottomNavigation#$index"

/**
 * Kotlin friendly wrapper
 */
fun Fragment.nav(): NavController = NavHostFragment.findNavController(this)
