package io.dcloud.feature.weex.map.google.module;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.dcloud.feature.weex.map.google.example.Example;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Example.ScriptGeocoder.class)
public class UniGMapSearchModuleTest {
    private final Example host = new Example();

    /** Each call's one answer. */
    private String reverseGeocode(String... points) throws Exception {
        for (String point : points) {
            host.step("{module:'reverseGeocode',args:[" + point + "]}");
        }
        return host.lines.stream().map(line -> line.getJSONObject("data").values().toString()).reduce("", String::concat);
    }

    @Test
    public void reverseGeocodeAnswersTheFirstAddressLine() throws Exception {
        Example.ScriptGeocoder.known = JSON.parseArray("[{latitude:48.8584,longitude:2.2945,line:'Paris'}]", com.alibaba.fastjson.JSONObject.class);
        assertEquals("[success, Paris]", reverseGeocode("{point:{latitude:48.8583,longitude:'2.2944'}}"));
    }

    @Test
    public void reverseGeocodeFailsOnBadPointsEmptyResultsAndServiceErrors() throws Exception {
        Example.ScriptGeocoder.known = JSON.parseArray("[]", com.alibaba.fastjson.JSONObject.class);
        String bad = "[fail, Parameter error]";
        assertEquals(bad + bad + bad + bad + "[fail, No search result]", reverseGeocode("{}", "{point:{latitude:1}}",
                "{point:{latitude:'',longitude:2}}", "{point:{latitude:'N',longitude:2}}", "{point:{latitude:1,longitude:2}}"));
        Example.ScriptGeocoder.known = null;
        host.lines.clear();
        assertEquals("[fail, geocoding service unavailable]", reverseGeocode("{point:{latitude:1,longitude:2}}"));
    }

    @Test
    public void getProviderIsGoogleMap() throws Exception {
        assertEquals("googlemap", host.step("{module:'getProvider'}"));
    }
}
