package com.cyrevel.wisdom.bean;

import java.util.List;

/**
 * EventBus event carrying one kind of the user's works. position is the kind that was asked for
 * (0 text, 1 audio, 2 image, 3 video, 4 photo); what is set to it only when the query succeeded
 * and stays -1 otherwise, so a failed answer matches no kind.
 */
public class SampleInforBean {
    private int position;
    private int what = -1;
    private List<SampleBean> sampleBeanList;

    public SampleInforBean(int position) {
        this.position = position;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public List<SampleBean> getSampleBeanList() {
        return sampleBeanList;
    }

    public void setSampleBeanList(List<SampleBean> sampleBeanList) {
        this.sampleBeanList = sampleBeanList;
    }
}
