package com.norlelor.sdk.player;

public interface CarouselProgram {
    Object getBt();
    Object getEt();
    Object getName();
    Object getId();
    int getBeQid();
    Object getBea();
    Object getBeAid();
    Object getBeSid();
    Object getContenType();
    Object getBeCid();
    Object getBeOrder();

}
