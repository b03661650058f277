/*
 * Parses an evaluation search answer into a BaseBeanV2 holding a list of ArticleInfo, checks the
 * first article through its fields and getters, then writes it out and reads it in again to see
 * the title survive.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renvatec.api.BaseBeanV2;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ArticleInfoGsonTest {

    @Test
    public void theEvaluationSearchAnswerParsesIntoArticles() {
        // The Retrofit converter's Gson (BelvonorRetrofitProvider) and ReportApi.searchChannel's type.
        Gson gson = new GsonBuilder().serializeNulls().create();
        // One article with a string id, HTML content, a brand list and numeric publicTestId, state
        // and likeNum.
        String json = "{\"code\":0,\"message\":\"\",\"data\":[{\"id\":\"a7\",\"title\":\"Best headphones\","
                + "\"content\":\"<p>tested</p>\",\"matchBrand\":[\"Sony\"],\"publicTestId\":12,\"state\":18,"
                + "\"contentType\":\"guide\",\"likeNum\":3}]}";
        // The anonymous TypeToken keeps the full generic type, so data comes back as ArticleInfo
        // objects and not raw maps.
        BaseBeanV2<List<ArticleInfo>> answer = gson.fromJson(json, new TypeToken<BaseBeanV2<List<ArticleInfo>>>() {}.getType());

        ArticleInfo article = answer.getData().get(0);
        assertEquals("a7", article.getId());
        assertEquals("Best headphones", article.title);
        // The public title field and getTitle give the same value.
        assertEquals("Best headphones", article.getTitle());
        assertEquals("<p>tested</p>", article.getContent());
        assertEquals(Arrays.asList("Sony"), article.matchBrand);
        assertEquals(12, article.publicTestId);
        assertEquals(18, article.state);
        assertEquals(3, article.getLikeNum());

        // A round trip through toJson; with nulls serialized, unset fields are written as null and
        // read back as null.
        ArticleInfo again = gson.fromJson(gson.toJson(article), ArticleInfo.class);
        assertEquals("Best headphones", again.title);
    }
}
