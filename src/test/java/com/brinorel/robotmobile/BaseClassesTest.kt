/*
 * Robolectric tests of the base activity, fragment, view-model and observer classes. Three minimal
 * subclasses over the splash layout, plus SplashActivity, go through checkLoadingAndToken. It
 * drives isLoading and one kind of token failure, then checks the loading popup, the toast, the
 * cleared user and the finishing activity. The last two tests call the coroutine launch helper and
 * the Rx observer directly. They match each kind of error with its toast or failure code.
 */
package com.brinorel.robotmobile

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.android.featurekt.base.BaseVM
import com.android.featurekt.base.BaseVmAct
import com.android.featurekt.base.BaseVmFrag
import com.brinorel.baselib.base.ApiException
import com.brinorel.baselib.base.BaseResponse
import com.brinorel.baselib.base.BaseViewModel
import com.brinorel.baselib.base.BaseVmFragment
import com.brinorel.baselib.base.BaseVmObserver
import com.brinorel.baselib.base.BaseException
import com.brinorel.baselib.common.UserInfo
import com.brinorel.baselib.common.UserInfoHelper
import android.widget.ProgressBar
import com.brinorel.baselib.widget.LoadingPopKt
import com.brinorel.robotmobile.databinding.ActivitySplashBinding
import com.brinorel.robotmobile.ui.main.SplashActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.squareup.moshi.JsonDataException
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.delay
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class BaseClassesTest {
    /**
     * Records the root passed into initView, and exposes the application-scoped lookup for the
     * same-instance check.
     */
    class VmAct : BaseVmAct<BaseVM, ActivitySplashBinding>() {
        override val layoutId = R.layout.activity_splash
        val initViews = mutableListOf<View>()
        override fun initView(savedInstanceState: Bundle?) { initViews += bind.root }
        override fun initData() {}
        fun appScoped() = getApplicationScopeViewModel(BaseVM::class.java)
    }

    class VmFrag : BaseVmFrag<BaseVM, ActivitySplashBinding>() {
        override val layoutId = R.layout.activity_splash
        override fun initView(savedInstanceState: Bundle?) {}
        override fun initData() {}
    }

    /**
     * Gives its layout through getLayoutId, unlike the two classes above, which override layoutId.
     */
    class VmFragment : BaseVmFragment<BaseViewModel, ActivitySplashBinding>() {
        override fun getLayoutId() = R.layout.activity_splash
        override fun initView(savedInstanceState: Bundle?) {}
        override fun initData() {}
    }

    @Before
    fun signIn() {
        Host.start()
        // Id 9 differs from the default -1, so the later check for -1 proves the user was cleared.
        UserInfoHelper.instance.setUser(UserInfo(id = 9, phone = "138", name = "Li"))
        UserInfoHelper.instance.token = "t"
    }

    private fun loadingPop(activity: Activity): LoadingPopKt? {
        // Depth-first search of the view tree for the first LoadingPopKt; null when there is none.
        fun find(view: View): LoadingPopKt? = view as? LoadingPopKt
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity.window.decorView)
    }

    /** isLoading shows the tinted popup and hides it; a token failure clears the user and closes everything. */
    private fun checkLoadingAndToken(activity: Activity, isLoading: androidx.lifecycle.MutableLiveData<Boolean>, tokenFailure: () -> Unit, toast: String) {
        isLoading.value = true
        Host.idle()
        val pop = loadingPop(activity)!!
        // current resolves to the drawable actually drawn, so the color filter is read from that
        // drawable.
        assertNotNull(pop.findViewById<ProgressBar>(R.id.progress)!!.indeterminateDrawable.current.colorFilter)
        isLoading.value = false
        // Checked without idling, so setting false must remove the popup at once.
        assertNull(loadingPop(activity))
        tokenFailure()
        Host.idle()
        assertEquals(toast, Host.lastToast())
        assertEquals("", UserInfoHelper.instance.token)
        // -1 is UserInfo's default id, the id of a cleared user.
        assertEquals(-1L, UserInfoHelper.instance.userId)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun splashAsBaseVmActivity() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Here the token failure is tokenValid set to true, and the toast text must match exactly.
        checkLoadingAndToken(splash, splash.vm.isLoading, { splash.vm.tokenValid.value = true }, "token 失效uuuuu")
    }

    @Test
    fun baseVmActAndBaseVmFrag() {
        val act = Robolectric.buildActivity(VmAct::class.java).setup().get()
        // initView must have run exactly once, with the binding's root.
        assertEquals(listOf(act.bind.root), act.initViews)
        // The base activity must make the status bar white and ask for dark status-bar icons.
        assertEquals(Color.WHITE, act.window.statusBarColor)
        assertTrue(act.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        // Two separate activities must receive the same application-scoped instance.
        assertSame(act.appScoped(), Robolectric.buildActivity(VmAct::class.java).setup().get().appScoped())
        // An ApiException with code 401 passed to onError counts as a token failure, with a
        // different toast from the splash's.
        checkLoadingAndToken(act, act.vm.isLoading, { act.vm.onError(ApiException(401, "expired"), true) }, "登录已失效，请重新登录")
        signIn()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val frag = VmFrag()
        // commitNow adds the fragment synchronously, so its view exists before the check.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, frag as Fragment).commitNow()
        // For this fragment the failure arrives on the TOKEN_VALID bus key, not through its own
        // live data.
        checkLoadingAndToken(host, frag.vm.isLoading, { LiveEventBus.get("TOKEN_VALID", Boolean::class.javaObjectType).post(true) }, "登录已失效，请重新登录")
    }

    @Test
    fun baseVmFragment() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val frag = VmFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
        // This base class names its view model viewmodel and shows its own toast text.
        checkLoadingAndToken(host, frag.viewmodel.isLoading, { frag.viewmodel.tokenValid.value = true }, "token 失效lallal")
    }

    @Test
    fun launchRaisesAndLowersLoadingAndMapsErrors() {
        val vm = BaseVM()
        var during: Boolean? = null
        var completed = false
        // The block reads isLoading while it runs, so during records whether loading was raised
        // before the block started.
        vm.launch(complete = { completed = true }) { during = vm.isLoading.value }
        Host.idle()
        assertEquals(true, during)
        // Once the block ends, loading must be lowered again and complete must have run.
        assertEquals(false, vm.isLoading.value)
        assertTrue(completed)

        var tokenPosted = false
        // Observes the bus key that a 401 error must post to.
        LiveEventBus.get("TOKEN_VALID", Boolean::class.javaObjectType).observeForever { tokenPosted = true }
        // An ApiException toasts its own message, Moshi data errors toast a parse-failure text,
        // and connect and timeout errors share a network text. In every case the error callback
        // receives the same exception.
        listOf(ApiException(500, "服务忙") to "服务忙", JsonDataException("x") to "数据解析失败",
            ConnectException() to "网络请求失败", SocketTimeoutException() to "网络请求失败").forEach { (error, toast) ->
            var passedOn: Exception? = null
            vm.launch(error = { passedOn = it }) { throw error }
            Host.idle()
            assertEquals(error, passedOn)
            assertEquals(toast, Host.lastToast())
        }
        // A 401 is left out of the table above because it must post TOKEN_VALID instead.
        vm.launch { throw ApiException(401, "expired") }
        Host.idle()
        assertTrue(tokenPosted)

        var cancelled = false
        // A 60-second delay keeps the job alive until cancelJob. Idling then lets the cancel
        // callback run.
        val job = vm.launch(cancel = { cancelled = true }) { delay(60_000) }
        vm.cancelJob(job)
        Host.idle()
        assertTrue(cancelled && job.isCancelled)
    }

    @Test
    fun observerMapsSuccessFailuresAndTokenExpiry() {
        val vm = BaseViewModel()
        val failures = mutableListOf<Int>()
        var success: String? = null
        // Each subscription gets a fresh observer. With the second argument true, isLoading must
        // be true during onSuccess and false afterwards.
        fun observer() = object : BaseVmObserver<String>(vm, true) {
            override fun onSuccess(data: String?) { success = data; assertEquals(true, vm.isLoading.value) }
            override fun onFailure(error: BaseException) { failures += error.code }
        }
        Observable.just(BaseResponse(0, "ok", "data")).subscribe(observer())
        assertEquals("data", success)
        assertEquals(false, vm.isLoading.value)
        // A non-zero code is a failure that carries that code, here 500.
        Observable.just(BaseResponse<String>(500, "bad", null)).subscribe(observer())
        // Errors map to fixed codes in this order: JSON 1001, HTTP 1002, connect 1003, timeout
        // 1004, anything else 1005.
        listOf(JSONException("x"), HttpException(Response.error<String>(500, "".toResponseBody())), ConnectException(),
            SocketTimeoutException(), IllegalStateException()).forEach { Observable.error<BaseResponse<String>>(it).subscribe(observer()) }
        assertEquals(listOf(500, 1001, 1002, 1003, 1004, 1005), failures)
        // Code 401 sets tokenValid instead and never reaches onFailure, so the list stays at six.
        Observable.just(BaseResponse<String>(401, "expired", null)).subscribe(observer())
        assertEquals(true, vm.tokenValid.value)
        assertEquals(6, failures.size)
    }
}
