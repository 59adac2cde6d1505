/*
 * Requests for each section of the discover page; weight-loss content is fetched page by page.
 */
package com.caltenex.band.my.presenter;

/**
 * 发现页内容
 */
public interface DiscoverContentPresenter {

    void getBannerContent();

    void getEventContent();

    void getEvaluationReport();

    void getFunContent();

    /**
     * @param page 从 0 开始
     */
    void getWeightLoss(int page);
}
