/*
 * Runs one of nineteen actions picked by caseIndex against a single payload, so one function-typed
 * class can serve in place of many small lambdas. Each branch casts payload to the type it
 * expects, so a mismatched index and payload fails with ClassCastException. The branches build an
 * SQLiteOpenHelper and DAOs, look up databases and a view model for fragments, set up and restore
 * navigation state for a NavHostFragment, run WorkDatabase transactions and register a lifecycle
 * observer. Side-effect branches return Unit, except case 1, which returns null, and an unknown
 * index returns payload unchanged.
 */
package androidx.lifecycle

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.database.sqlite.SQLiteOpenHelper
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.work.impl.WorkDatabase
import bitsapk.quavedex.mymedia.R
import com.quavedex.flix.activities.profile.ProfilePickerActivity
import com.quavedex.flix.activities.tools.BypassWebViewActivity
import com.quavedex.flix.database.AniWorldDatabase_Impl
import com.quavedex.flix.database.AppDatabase
import com.quavedex.flix.database.SerienStreamDatabase_Impl
import com.quavedex.flix.fragments.home.HomeTvFragment
import com.quavedex.flix.fragments.home.HomeViewModel
import com.quavedex.flix.fragments.movie.MovieTvFragment
import com.quavedex.flix.fragments.season.SeasonTvFragment
import com.quavedex.flix.fragments.tv_show.TvShowTvFragment
import com.quavedex.flix.providers.Provider
import com.quavedex.flix.utils.ProviderHolder
import app.data.tvshow.TvShowDaoImpl
import java.io.File
import java.util.ArrayList
import java.util.HashSet
import viewmodel.HomeFactory

/**
 * Lazy initializers and callbacks bundled into one class; [caseIndex] selects
 * which one runs on [payload].
 */
class DispatchingAction(
    val payload: Any?,
    val caseIndex: Int) : () -> Any? {

    /**
     * Holds no state beyond the two constructor values, so each call runs the chosen action again.
     * Every branch returns on its own, so control reaches the final return only when caseIndex is
     * outside 0 to 18.
     */
    override fun invoke(): Any? {
        // Shared result for the branches that run only for their side effects.
        val unit = Unit
        val data = payload
        when (caseIndex) {
            0 -> return y0_2.h(data as k1_2)
            // Returns null rather than Unit after reporting the activity as fully drawn.
            1 -> {
                (data as FragmentActivity).reportFullyDrawn()
                return null
            }
            2 -> {
                val config = data as d2.h_2
                val name = config.h
                val helper: SQLiteOpenHelper
                // The no-backup directory is used only when all three hold: API 23 or newer, a
                // non-null name, and config.j set. In every other case the helper gets config.h as
                // it is, which may be null.
                if (Build.VERSION.SDK_INT >= 23 && name != null && config.j) {
                    val ctx = config.g
                    val noBackupFilesDir: File = ctx.noBackupFilesDir
                    // Builds an absolute path so the file sits under noBackupFilesDir, e.g. name
                    // "app.db" becomes the directory path followed by /app.db.
                    val file = File(noBackupFilesDir, name)
                    helper = d2.g_2(ctx, file.absolutePath, androidx.leanback.widget.n_2(7), config.i, config.k)
                } else {
                    helper = d2.g_2(config.g, config.h, androidx.leanback.widget.n_2(7), config.i, config.k)
                }
                // The WAL setting is applied before the helper is returned, so it is already in
                // place when the database is first opened.
                helper.setWriteAheadLoggingEnabled(config.m)
                return helper
            }
            3 -> {
                ProfilePickerActivity.openEditor(data as ProfilePickerActivity, false, null, 126)
                return unit
            }
            4 -> {
                val activity = data as BypassWebViewActivity
                // Falls back to an empty string when the intent has no extra_url, so this branch
                // never returns null.
                val stringExtra = activity.intent.getStringExtra("extra_url")
                return stringExtra ?: ""
            }
            5 -> return kotlin.jvm.internal.r_2.e(data as Array<*>)
            6 -> {
                // Cases 6 and 7 build the same DAO type. They differ only in the database and the
                // second argument: 0 for the AniWorld implementation, 2 for the SerienStream one.
                val impl = data as AniWorldDatabase_Impl
                return TvShowDaoImpl(impl, 0)
            }
            7 -> {
                val impl = data as SerienStreamDatabase_Impl
                return TvShowDaoImpl(impl, 2)
            }
            8 -> {
                val fragment = data as NavHostFragment
                // Fails before any controller state is touched when the fragment has no context.
                val context = fragment.context ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
                val builder = j1.a0_2(context)

                val controller = builder.b
                val lifecycleObserver = controller.q
                val navigatorProvider = controller.r
                // The observer moves from the old owner to this fragment only when the owner
                // changes, so calling again with the same fragment does not add it twice.
                if (fragment != controller.m) {
                    val oldOwner = controller.m
                    if (oldOwner != null) {
                        oldOwner.lifecycle?.removeObserver(lifecycleObserver)
                    }
                    controller.m = fragment
                    fragment.lifecycle.addObserver(lifecycleObserver)
                }
                val viewModelStore = fragment.viewModelStore
                // The store may change only while controller.f is empty; a change after that
                // throws, so this step has to come before any graph is set.
                if (controller.n != j2.a_2.z(viewModelStore)) {
                    if (!controller.f.isEmpty()) {
                        throw IllegalStateException("ViewModelStore should be set before setGraph call")
                    }
                    controller.n = j2.a_2.z(viewModelStore)
                }
                val context1 = fragment.requireContext()
                val childFragmentManager: FragmentManager = fragment.childFragmentManager
                // Two navigators go to the provider: the one built by l1.d_2, then a
                // FragmentNavigator bound to the child fragment manager.
                navigatorProvider.a(l1.d_2(context1, childFragmentManager))
                val context2 = fragment.requireContext()
                val childFragmentManager1: FragmentManager = fragment.childFragmentManager
                val id = fragment.id
                // An id of 0 or -1 falls back to the nav_host_fragment_container resource; any
                // other id, such as 0x7f0a0001, is used as the container.
                val containerId = if (id == 0 || id == -1) R.id.nav_host_fragment_container else id
                navigatorProvider.a(FragmentNavigator(context2, childFragmentManager1, containerId))
                // Restore the controller state saved with the host fragment, if any.
                val bundle = fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:navControllerState")
                // State is restored only when the registry holds saved state for this key; on a
                // fresh start the branch goes straight to registering providers.
                if (bundle != null) {
                    // Setting the class loader lets nested parcelables in the bundle resolve app
                    // classes.
                    bundle.classLoader = context.classLoader
                    val backQueueMap = controller.l
                    val navigatorState: Bundle?
                    if (bundle.containsKey("android-support-nav:controller:navigatorState")) {
                        navigatorState = bundle.getBundle("android-support-nav:controller:navigatorState")
                            ?: o2.t_2.F("android-support-nav:controller:navigatorState")
                    } else {
                        navigatorState = null
                    }
                    controller.d = navigatorState

                    val bundles: Array<Bundle>?
                    if (bundle.containsKey("android-support-nav:controller:backStack")) {
                        val c1 = Bundle::class.java
                        val collection: Collection<Bundle>?
                        if (Build.VERSION.SDK_INT >= 34) {
                            collection = k0.a_2.b(bundle, "android-support-nav:controller:backStack", c1)
                        } else {
                            collection = bundle.getParcelableArrayList<Bundle>("android-support-nav:controller:backStack")
                        }
                        val list = collection ?: o2.t_2.F("android-support-nav:controller:backStack")
                        bundles = list.toTypedArray()
                    } else {
                        bundles = null
                    }
                    controller.e = bundles
                    // Clears backQueueMap before refilling it, so the restored entries replace any
                    // that were already there.
                    backQueueMap.clear()
                    // Both id keys must be present. The two lists are paired by position, so the
                    // string list must hold at least as many items as the int array, or indexing
                    // throws.
                    if (bundle.containsKey("android-support-nav:controller:backStackDestIds") &&
                            bundle.containsKey("android-support-nav:controller:backStackIds")) {
                        val intArray = bundle.getIntArray("android-support-nav:controller:backStackDestIds")
                            ?: o2.t_2.F("android-support-nav:controller:backStackDestIds")
                        val stringArrayList = bundle.getStringArrayList("android-support-nav:controller:backStackIds")
                            ?: o2.t_2.F("android-support-nav:controller:backStackIds")
                        var i3 = 0
                        for (i4 in intArray) {
                            val i5 = i3 + 1
                            val integer = i4
                            // An empty string is stored as null. For example, dest id 5 with ""
                            // stores 5 -> null, while 5 with "abc" stores 5 -> "abc".
                            controller.k.put(integer, if (stringArrayList[i3] != "") stringArrayList[i3] else null)
                            i3 = i5
                        }
                    }
                    // Each saved id names its own sub-key; an id whose sub-key is missing is
                    // skipped and gets no entry in backQueueMap.
                    if (bundle.containsKey("android-support-nav:controller:backStackStates")) {
                        val stringArrayList = bundle.getStringArrayList("android-support-nav:controller:backStackStates")
                            ?: o2.t_2.F("android-support-nav:controller:backStackStates")
                        val size = stringArrayList.size
                        var i3 = 0
                        while (i3 < size) {
                            val o = stringArrayList[i3]
                            i3++
                            val s2 = o
                            val s3 = "android-support-nav:controller:backStackStates:$s2"
                            if (bundle.containsKey(s3)) {
                                val s4 = "android-support-nav:controller:backStackStates:$s2"
                                val c1 = Bundle::class.java
                                val list: ArrayList<Bundle>?
                                if (Build.VERSION.SDK_INT >= 34) {
                                    list = k0.a_2.b(bundle, s4, c1)
                                } else {
                                    list = bundle.getParcelableArrayList<Bundle>(s4)
                                }
                                val nonNullList = list ?: o2.t_2.F(s4)
                                val size1 = nonNullList.size
                                // The deque is sized to the list and filled in order, so the first
                                // saved bundle stays at the head.
                                val deque = ArrayDeque<j1.k_2>(size1)
                                val size2 = nonNullList.size
                                var i4 = 0
                                while (i4 < size2) {
                                    val o1 = nonNullList[i4]
                                    i4++
                                    val bundle2 = o1
                                    deque.addLast(j1.k_2(bundle2))
                                }
                                backQueueMap.put(s2, deque)
                            }
                        }
                    }
                    // The flag is read twice with opposite defaults to tell a stored false from a
                    // missing key. A missing key gives false, then true, so b1 is null. A stored
                    // false gives false twice, so b1 is false. A stored true gives true.
                    val z1 = bundle.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                    val b1: Boolean?
                    if (!z1 && bundle.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                        b1 = null
                    } else {
                        b1 = z1
                    }
                    // A missing key and a stored false both end up as false in builder.e.
                    builder.e = b1 ?: false
                }
                // Providers are registered only after the restore, so each save writes current
                // values under the same keys that were just read.
                fragment.savedStateRegistry.registerSavedStateProvider("android-support-nav:fragment:navControllerState", c.d_2(builder, 2))
                val bundle1: BaseBundle? = fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:graphId")
                if (bundle1 != null) {
                    // A restored graph id overwrites fragment.graphId, so it takes precedence over
                    // the id in the arguments below.
                    fragment.graphId = bundle1.getInt("android-support-nav:fragment:graphId")
                }
                fragment.savedStateRegistry.registerSavedStateProvider("android-support-nav:fragment:graphId", c.d_2(fragment, 3))
                val i3 = fragment.graphId
                val graphHolder = builder.h
                // A nonzero graphId sets the graph with null arguments. Otherwise the id and start
                // arguments come from fragment.arguments, and a zero or missing id leaves the
                // graph unset.
                if (i3 != 0) {
                    controller.r((graphHolder.value as j1.b0_2).b(i3), null)
                } else {
                    val arguments = fragment.arguments
                    val i4 = arguments?.getInt("android-support-nav:fragment:graphId") ?: 0
                    val bundle2 = arguments?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (i4 != 0) {
                        controller.r((graphHolder.value as j1.b0_2).b(i4), bundle2)
                    }
                }
                // The builder is returned, not the controller; the controller is still reachable
                // through builder.b.
                return builder
            }
            9 -> {
                val fragment = data as HomeTvFragment
                // The key passed to the store lookup is the current provider's name. It falls back
                // to "default" when no provider is held or its name is null.
                val provider: Provider? = ProviderHolder.get()
                var name: String? = provider?.name
                if (name == null) {
                    name = "default"
                }

                val factory = HomeFactory(fragment, 4)
                val viewModelStore = fragment.viewModelStore
                val defaultCreationExtras = fragment.defaultViewModelCreationExtras

                return w2.i_2(viewModelStore, factory, defaultCreationExtras)
                    .i(HomeViewModel::class, name) as HomeViewModel
            }
            10 -> {
                val fragment = data as MovieTvFragment
                // Cases 10, 16 and 17 share this lookup. Each asks the shared AppDatabase factory
                // for the database with the fragment's context, and requireContext throws if the
                // fragment is detached.
                val databaseProvider = AppDatabase.factory
                val context = fragment.requireContext()
                return databaseProvider.getDatabase(context)
            }
            11 -> {
                val work = data as o2.o_2
                val manager = work.b
                val workDatabase: WorkDatabase = manager.h
                var i2 = 0

                // Rejects continuations whose prerequisites include their own work ids.
                val set = HashSet<String>()
                set.addAll(work.e)
                // The loop stops at the first element of work.e that also appears in set1. For
                // example, work.e {a} with set1 {a, b} flags a cycle, while set1 {b} does not.
                val set1 = o2.o_2.i0(work)
                val iterator = set.iterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        set.removeAll(work.e)
                        i2 = 0
                        break
                    }
                    if (set1.contains(iterator.next())) {
                        i2 = 1
                        break
                    }
                }
                // A detected cycle throws before the transaction begins, so nothing is written.
                if (i2 != 0) {
                    throw IllegalStateException("WorkContinuation has cycles ($work)")
                }
                val configuration = manager.g
                // j2.a_2.i and x2.a_2.a run inside one transaction. If either throws,
                // endTransaction runs without setTransactionSuccessful, and the changes are rolled
                // back.
                workDatabase.beginTransaction()
                val a3: Boolean
                try {
                    j2.a_2.i(workDatabase, configuration, work)
                    a3 = x2.a_2.a(work)
                    workDatabase.setTransactionSuccessful()
                } finally {
                    workDatabase.endTransaction()
                }
                // o2.i_2.b runs only after the commit, and only when x2.a_2.a returned true.
                if (a3) {
                    o2.i_2.b(configuration, workDatabase, manager.j)
                }
                return unit
            }
            12 -> {
                val manager = data as o2.r_2
                val workDatabase: WorkDatabase = manager.h
                val sdkInt = Build.VERSION.SDK_INT
                // Below API 23 the branch skips straight to the database step. From API 34 on,
                // cancelAll is also called on the result of r2.a_2.b.
                if (sdkInt >= 23) {
                    val context = manager.f
                    if (sdkInt >= 34) {
                        r2.a_2.b(context).cancelAll()
                    }
                    // The system service lookup is cast to a nullable JobScheduler, so r2.c_2.f
                    // may receive null.
                    val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                    val pendingJobs = r2.c_2.f(context, jobScheduler)
                    // A null or empty job list skips the loop. Otherwise the id of each JobInfo is
                    // passed to r2.c_2.c with the scheduler.
                    if (pendingJobs != null && !pendingJobs.isEmpty()) {
                        for (o in pendingJobs) {
                            r2.c_2.c(jobScheduler, (o as JobInfo).id)
                        }
                    }
                }
                val workSpecDao = workDatabase.C()
                val db = workSpecDao.a_3
                // Checks that the thread is not inside a suspending transaction before a blocking
                // one is opened.
                db.assertNotSuspendingTransaction()
                val statementHolder = workSpecDao.m
                val statement = statementHolder.a()
                // The inner finally ends the transaction, and the outer finally hands the
                // statement back to statementHolder through j, even when d() throws.
                try {
                    db.beginTransaction()
                    try {
                        statement.d()
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                } finally {
                    statementHolder.j(statement)
                }
                // Runs every time after the statement commits, unlike case 11, where the same call
                // depends on a flag.
                o2.i_2.b(manager.g, workDatabase, manager.j)
                return unit
            }
            13 -> {
                val descriptor = data as p8.f_2
                return r8.m0_2.d(descriptor, descriptor.j)
            }
            14 -> return (data as com.google.crypto.tink.internal.i_2).b()
            15 -> return (data as w2.l_2).a(":memory:")
            16 -> {
                val fragment = data as SeasonTvFragment
                val databaseProvider = AppDatabase.factory
                val context = fragment.requireContext()
                return databaseProvider.getDatabase(context)
            }
            17 -> {
                val fragment = data as TvShowTvFragment
                val databaseProvider = AppDatabase.factory
                val context = fragment.requireContext()
                return databaseProvider.getDatabase(context)
            }
            18 -> {
                val owner: LifecycleOwner = data as x1.f_2
                // Each call adds a new observer instance built from the owner with argument 0.
                owner.lifecycle.addObserver(x1.a_2(owner, 0))
                return unit
            }
        }
        return data
    }
}
