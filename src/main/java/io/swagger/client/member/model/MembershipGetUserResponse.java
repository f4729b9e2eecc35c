package io.swagger.client.member.model; public class MembershipGetUserResponse { } // SKELETON
