package io.dcloud.feature.weex.map.google.example;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.weex.map.google.module.UniGMapSearchModule;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host on a JSON script: {"addresses": [{latitude, longitude, line}], "steps": [...]}.
 * A step {"module": name, "args": [...]} calls the search module's method of that name.
 * Each callback, return value and event is printed as one JSON line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptGeocoder.class)
public class Example {
    private final Semaphore answered = new Semaphore(0);

    public static void main(String[] args) {
        System.setProperty("example.script", args[0]);
        Result result = JUnitCore.runClasses(Example.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        JSONObject script = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("example.script")))));
        WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication(), 750);
        UniGMapSearchModule module = new UniGMapSearchModule();
        module.mWXSDKInstance = instance;
        JSONArray addresses = script.getJSONArray("addresses");
        for (int i = 0; addresses != null && i < addresses.size(); i++) {
            JSONObject a = addresses.getJSONObject(i);
            ScriptGeocoder.know(a.getDoubleValue("latitude"), a.getDoubleValue("longitude"), a.getString("line"));
        }
        for (Object item : script.getJSONArray("steps")) {
            JSONObject step = (JSONObject) item;
            if (step.containsKey("module")) {
                call(module, step.getString("module"), step.getJSONArray("args"));
                while (!answered.tryAcquire(10, TimeUnit.MILLISECONDS)) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
    }

    /** Calls the @UniJSMethod of that name, giving each JSON argument the parameter's type. */
    private void call(Object target, String name, JSONArray args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0, arg = 0; i < types.length; i++) {
                    values[i] = types[i] == UniJSCallback.class ? callback(name)
                            : TypeUtils.cast(args.get(arg++), types[i], ParserConfig.getGlobalInstance());
                }
                Object value = method.invoke(target, values);
                if (method.getReturnType() != void.class) {
                    print("return", name, value);
                    answered.release();
                }
                return;
            }
        }
        throw new IllegalArgumentException("no method " + name);
    }

    private UniJSCallback callback(final String name) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                print("callback", name, data);
                answered.release();
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    static synchronized void print(String kind, String name, Object data) {
        JSONObject line = new JSONObject(true);
        line.put(kind, name);
        line.put("data", data);
        System.out.println(JSON.toJSONString(line));
    }
}
