package io.dcloud.feature.weex.map.google.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.weex.map.google.example.ScriptGeocoder;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptGeocoder.class)
public class UniGMapSearchModuleTest {
    private final UniGMapSearchModule module = new UniGMapSearchModule();
    private final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() {
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication(), 750);
        ScriptGeocoder.know(48.8584, 2.2945, "Champ de Mars, Paris");
    }

    @After
    public void tearDown() {
        ScriptGeocoder.KNOWN.clear();
        ScriptGeocoder.serviceDown = false;
    }

    private Map<?, ?> reverseGeocode(String options) throws InterruptedException {
        module.reverseGeocode(JSON.parseObject(options), new UniJSCallback() {
            public void invoke(Object data) { answers.add(data); }
            public void invokeAndKeepAlive(Object data) { answers.add(data); }
        });
        Map<?, ?> answer = (Map<?, ?>) answers.poll(5, TimeUnit.SECONDS);
        assertEquals(null, answers.poll(100, TimeUnit.MILLISECONDS));
        return answer;
    }

    @Test
    public void reverseGeocodeAnswersTheFirstAddressLine() throws Exception {
        Map<?, ?> answer = reverseGeocode("{point:{latitude:48.8583,longitude:'2.2944'}}");
        assertEquals("success", answer.get("type"));
        assertEquals("Champ de Mars, Paris", answer.get("address"));
    }

    @Test
    public void reverseGeocodeFailsOnBadPointsEmptyResultsAndServiceErrors() throws Exception {
        for (String bad : new String[]{"{}", "{point:{latitude:1}}", "{point:{latitude:'',longitude:2}}",
                "{point:{latitude:'north',longitude:2}}"}) {
            Map<?, ?> answer = reverseGeocode(bad);
            assertEquals(bad, "fail", answer.get("type"));
            assertEquals(bad, "Parameter error", answer.get("message"));
        }
        assertEquals(JSONObject.parseObject("{type:'fail',message:'No search result'}"),
                new JSONObject((Map<String, Object>) reverseGeocode("{point:{latitude:-33.85,longitude:151.2}}")));
        ScriptGeocoder.serviceDown = true;
        assertEquals("fail", reverseGeocode("{point:{latitude:48.8583,longitude:2.2944}}").get("type"));
    }

    @Test
    public void getProviderIsGoogleMap() {
        assertEquals("googlemap", module.getProvider());
    }
}
