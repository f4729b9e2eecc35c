package io.swagger.client.member.model; public class MembershipResponse { } // SKELETON
