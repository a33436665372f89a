package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay.PeccancyPayMainActivity;

import org.junit.Test;

/** 违章缴费: my cars with their fines, points and count. */
public class PeccancyPayTest extends LifeTestBase {

    @Test
    public void myCarsShowTheirFines() throws Exception {
        PeccancyPayMainActivity main = start(PeccancyPayMainActivity.class, new Intent());
        assertTrue(texts(main).toString(), shows(main, "粤A12345"));
        assertTrue(texts(main).toString(), texts(main).containsAll(java.util.Arrays.asList("200", "3", "2")));
    }
}
