package com.zalsaren.yspmy.model.repository.request;

/**
 * Experience-account login on this device.
 */
public class ExperienceLoginRequestInfo {
    public String experienceAccount;
    public String deviceCode;
}
