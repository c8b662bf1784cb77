/*
 * Base fragment that builds its view once and keeps it when the view is recreated. On each
 * onActivityCreated it runs initViews, initList and bindListeners in that order, so a subclass can
 * rely on the fields set by earlier steps. createView is the subclass hook that supplies the
 * layout.
 */
package ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrenix.qianshanjy.ui.BaseActivity;

import app.dialog2.ProgressDialog;

public class BaseFragment extends Fragment implements View.OnClickListener {

    public BaseActivity baseActivity;
    public View rootView;
    public String name;

    /**
     * Caches the simple class name on first use, so later calls return the same string.
     */
    public String getName2() {
        if (name == null) {
            name = getClass().getSimpleName();
        }
        return name;
    }

    // Hooks called from onActivityCreated; subclasses override as needed.
    public void initViews() {
    }

    public void initList() {
    }

    public void bindListeners() {
    }

    public void attachActivity() {
    }

    /**
     * Returns null until onCreateView has stored rootView.
     */
    public final View findViewById(int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        } else {
            return null;
        }
    }

    public final BaseActivity getBaseActivity() {
        return baseActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getName2();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // createView runs only the first time; later calls reuse the cached view.
        if (rootView == null) {
            rootView = createView(inflater, container);
        }
        // 从父控件中(FrameLayout)移除,下次切换回来重新被添加进去,(Fragment不销毁,重建view)两个获得同一个缓存的view也会重新添加,所以添加时必须要移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // attachActivity runs only once, when the activity is first cached; the init hooks below
        // run on every call.
        if (baseActivity == null) {
            baseActivity = (BaseActivity) getActivity();
            attachActivity();
        }
        initViews();
        initList();
        bindListeners();
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * Needs baseActivity, which is set in onActivityCreated; a call before that hits a null
     * reference.
     */
    public final ProgressDialog getActivityPresenter() {
        return baseActivity.getLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        // Only one view id triggers onButtonClick; other clicks do nothing.
        if (v.getId() == 2131231242) {
            onButtonClick();
        }
    }

    public void onButtonClick() {
    }
}
