package io.swagger.client.member.model; public class MembershipPhoneVerificationRequest { } // SKELETON
