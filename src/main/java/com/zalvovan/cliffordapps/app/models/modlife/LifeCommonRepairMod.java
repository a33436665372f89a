package com.zalvovan.cliffordapps.app.models.modlife;

/**
 * 公共报修
 */
public class LifeCommonRepairMod {
}
