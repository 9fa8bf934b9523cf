package com.yr.reader.userhome;

import android.app.Activity;
import android.widget.ListView;

import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertTrue;

@RunWith(ReaderTestRunner.class)
public class ArticleReadingTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @Test
    public void reading() throws Exception {
        Activity home = StandIn.launch();
        ListView list = (ListView) home.findViewById(R.id.userhome_list);
        System.out.println("LIST count " + list.getCount());
        list.performItemClick(list.getChildAt(1), 1, 0);
        ArticleActivity article = (ArticleActivity) StandIn.next(home);
        StandIn.idleUntil(() -> false, 1000);
        System.out.println("collected=" + article.collected + " idx=" + article.currentIndex);
        assertTrue(article != null);
    }
}
