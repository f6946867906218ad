// Stand-in for the host runtime's component base class: the host creates one for a page tag, has it
// make its view, sets its props, adds its children and hands its events to the page.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class UniComponent<T extends View> {
    private final WXSDKInstance instance;
    private final String ref;
    private final Map<String, Object> attrs;
    private T hostView;
    private final List<UniComponent<?>> children = new ArrayList<>();

    public UniComponent(WXSDKInstance instance, String ref, Map<String, Object> attrs) {
        this.instance = instance;
        this.ref = ref;
        this.attrs = attrs;
        instance.registerComponent(this);
    }

    protected abstract T initComponentHostView(Context context);

    public void createView() {
        hostView = initComponentHostView(instance.getContext());
    }

    public T getHostView() {
        return hostView;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public String getRef() {
        return ref;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void addChild(UniComponent<?> child) {
        children.add(child);
    }

    public int getChildCount() {
        return children.size();
    }

    public UniComponent<?> getChild(int index) {
        return children.get(index);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        instance.fireEvent(ref, type, params);
    }

    public void destroy() {
    }
}
