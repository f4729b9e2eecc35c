package io.swagger.client.member.model; public class MembershipLockedUserRequest { } // SKELETON
