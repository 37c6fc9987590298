/*
 * Registers three response schemas once for the class, then parses inline XML strings into objects
 * with the platform pull parser. The root tag picks the registered schema, child tags fill its
 * fields, and each child of a list element becomes an object of the schema registered for its tag.
 * The tests cover a string field, an integer with a list of empty items, and the two errors for
 * tags that no schema names.
 */
package cn.cmgame.sdk.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Xml;

import java.io.StringReader;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import cn.cmgame.billing.model.GameDetail;
import cn.cmgame.billing.response.ChargeCodeResponse;
import cn.cmgame.billing.response.RecommendGameListResponse;
import cn.cmgame.sdk.field.IntField;
import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.schema.SchemaRegistry;

/** XmlConfigParser turns a response's XML into the response object of its schema. */
@RunWith(RobolectricTestRunner.class)
public class XmlConfigParserTest {
    /**
     * Kept so a test can read a field that has no getter through the schema.
     */
    private static Schema gameListSchema;

    @BeforeClass
    public static void registerSchemas() {
        // Registration is static and happens once before all tests. A root or item tag with no
        // registered schema is rejected, as the last two tests show.
        SchemaRegistry.register(ChargeCodeResponse.buildSchema());
        gameListSchema = RecommendGameListResponse.buildSchema();
        SchemaRegistry.register(gameListSchema);
        // Registering GameDetail lets gamedetail items inside gamelist become GameDetail objects.
        SchemaRegistry.register(GameDetail.buildSchema());
    }

    private static Object parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // The parser reads straight from the string; no file or network is involved.
        parser.setInput(new StringReader(xml));
        return new XmlConfigParser(parser).parse();
    }

    @Test
    public void chargeCodeResponseGetsItsChargingCode() throws Exception {
        // A leading XML declaration is accepted before the root tag.
        Object result = parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<chargecoderesponse><chargingcode>0123456789AB</chargingcode></chargecoderesponse>");

        assertTrue(result instanceof ChargeCodeResponse);
        assertEquals("0123456789AB", ((ChargeCodeResponse) result).getChargeCode());
    }

    @Test
    public void recommendGameListResponseGetsTotalAndItsGames() throws Exception {
        // The three items are written both as open-close pairs and as self-closed tags, and each
        // still gives one GameDetail, so the list size is 3.
        Object result = parse("<recommendgamelistresponse>"
                + "<total>3</total>"
                + "<gamelist><gamedetail></gamedetail><gamedetail/><gamedetail></gamedetail></gamelist>"
                + "</recommendgamelistresponse>");

        assertTrue(result instanceof RecommendGameListResponse);
        RecommendGameListResponse response = (RecommendGameListResponse) result;
        // total has no getter: it is read back through the schema's own field
        assertEquals(3, ((IntField) gameListSchema.getFields().get("total")).get(response));
        List games = response.getGameList();
        assertEquals(3, games.size());
        for (Object game : games)
            assertTrue(game instanceof GameDetail);
    }

    @Test
    public void unknownRootTagIsRejected() throws Exception {
        try {
            // The parse throws before fail is reached, and its message names the tag.
            parse("<nosuchresponse><total>1</total></nosuchresponse>");
            fail("an unknown root tag must throw");
        } catch (XmlPullParserException e) {
            assertTrue(e.getMessage().contains("Unknown toplevel class 'nosuchresponse'"));
        }
    }

    @Test
    public void unknownListItemTagIsRejected() throws Exception {
        try {
            // The root tag is known here; only the item inside the list has no schema.
            parse("<recommendgamelistresponse><gamelist><nosuchitem/></gamelist></recommendgamelistresponse>");
            fail("an unknown list item tag must throw");
        } catch (XmlPullParserException e) {
            assertTrue(e.getMessage().contains("Don't know class 'nosuchitem'"));
        }
    }
}
