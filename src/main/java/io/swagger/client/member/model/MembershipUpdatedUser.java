package io.swagger.client.member.model; public class MembershipUpdatedUser { } // SKELETON
