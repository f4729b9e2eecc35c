package io.swagger.client.rms.model; public class ChannelInfo { } // SKELETON
