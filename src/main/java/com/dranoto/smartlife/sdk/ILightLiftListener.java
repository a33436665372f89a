package com.dranoto.smartlife.sdk;

/**
 * 呼梯结果 ({@link LopeAPI#lightLift}); called once per call, on the main thread.
 */
public interface ILightLiftListener {

    /** 广播完成 */
    void onSuccess();

    /**
     * 广播失败
     *
     * @param errorCode {@link com.dranoto.smartlife.sdk.lift.Const} ERROR_LIFT_*, or the
     *                  advertiser's start error code
     */
    void onFailure(int errorCode);
}
