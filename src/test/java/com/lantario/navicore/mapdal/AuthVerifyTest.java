/*
 * Points AuthVerify at ApiServer's licence path and checks that the server refuses the licence.
 * The listener's answer is awaited through ServiceTestBase. It must carry no transport error, but
 * its status must be authFail.
 */
package com.lantario.navicore.mapdal;

import static org.junit.Assert.assertEquals;

import com.obrinor.service.api.ServiceTestBase;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import standin.ApiServer;

public class AuthVerifyTest extends ServiceTestBase {

    @Test
    public void licenceServerRefuses() throws Exception {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        AuthVerify verify = new AuthVerify(context);
        verify.setUrl(System.getProperty("obrinor.api.base.url") + ApiServer.LICENCE);
        verify.setSdkId("yomapi");
        verify.setOnAuthorityListener((errorCode, msg) -> answer.set(new Object[]{errorCode, msg}));
        verify.sendRequest();

        Object[] got = await(answer);
        // noError means the exchange itself worked; the refusal is carried in the status instead.
        assertEquals(AuthVerify.ErrorCode.noError, got[0]);
        assertEquals(AuthVerify.StatusCode.authFail, ((AuthVerify.AuthStatus) got[1]).code);
    }
}
