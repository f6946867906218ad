package io.dcloud.feature.weex.map.google.module;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.dcloud.feature.weex.map.google.example.Example;
import io.dcloud.feature.weex.map.google.example.ScriptGeocoder;

import static io.dcloud.feature.weex.map.google.example.Example.same;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptGeocoder.class)
public class UniGMapSearchModuleTest {
    private final Example host = new Example();

    @After
    public void tearDown() {
        ScriptGeocoder.KNOWN.clear();
        ScriptGeocoder.serviceDown = false;
    }

    /** The one answer to a call; none is an error. */
    private Object reverseGeocode(String options) throws Exception {
        host.step("{module:'reverseGeocode',args:[" + options + "]}");
        return host.lines.remove(0).get("data");
    }

    @Test
    public void reverseGeocodeAnswersTheFirstAddressLine() throws Exception {
        ScriptGeocoder.know(Example.json("{latitude:48.8584,longitude:2.2945,line:'Champ de Mars, Paris'}"));
        same("{type:'success',address:'Champ de Mars, Paris'}", reverseGeocode("{point:{latitude:48.8583,longitude:'2.2944'}}"));
    }

    @Test
    public void reverseGeocodeFailsOnBadPointsEmptyResultsAndServiceErrors() throws Exception {
        for (String bad : new String[]{"{}", "{point:{latitude:1}}", "{point:{latitude:'',longitude:2}}", "{point:{latitude:'N',longitude:2}}"}) {
            same("{type:'fail',message:'Parameter error'}", reverseGeocode(bad));
        }
        same("{type:'fail',message:'No search result'}", reverseGeocode("{point:{latitude:1,longitude:2}}"));
        ScriptGeocoder.serviceDown = true;
        same("{type:'fail',message:'geocoding service unavailable'}", reverseGeocode("{point:{latitude:1,longitude:2}}"));
        assertEquals(0, host.lines.size());
    }

    @Test
    public void getProviderIsGoogleMap() throws Exception {
        assertEquals("googlemap", host.step("{module:'getProvider'}"));
    }
}
